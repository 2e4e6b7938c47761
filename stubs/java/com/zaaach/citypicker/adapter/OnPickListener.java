// Stand-in for CityPicker 2.x (com.zaaach.citypicker.adapter.OnPickListener).
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {

    /** position is the picked row of the picker's list. */
    void onPick(int position, City data);

    /** The picker has no located city yet; answer with CityPicker.locateComplete. */
    void onLocate();

    void onCancel();
}
