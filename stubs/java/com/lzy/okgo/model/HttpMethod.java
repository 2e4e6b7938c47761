// Stand-in for OkGo 3's com.lzy.okgo.model.HttpMethod (only the constant the app uses).
package com.lzy.okgo.model;

public enum HttpMethod {
    POST
}
