package com.ixvafen.aiguanzhu.parser;

import com.google.gson.reflect.TypeToken;
import com.ixvafen.aiguanzhu.eneity.ProvinceModel;

import java.util.ArrayList;

/**
 * Captures ArrayList<ProvinceModel> so Gson builds ProvinceModel elements, not maps.
 */
class DataParser$5$1 extends TypeToken<ArrayList<ProvinceModel>> {
    final DataParser$5 listener;

    DataParser$5$1(DataParser$5 listener) {
        this.listener = listener;
    }
}
