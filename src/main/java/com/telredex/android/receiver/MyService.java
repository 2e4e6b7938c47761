/*
 * Inherits all its behavior from JPush's JCommonService and adds nothing.
 */
package com.telredex.android.receiver;

import cn.jpush.android.service.JCommonService;

public class MyService extends JCommonService {
    public MyService() {
    }
}
