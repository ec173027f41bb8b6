package com.ixvafen.aiguanzhu.parser;

import com.google.gson.reflect.TypeToken;
import com.ixvafen.aiguanzhu.eneity.CartData;

import java.util.ArrayList;

/**
 * Captures ArrayList<CartData> as a runtime type, which a plain class literal cannot.
 */
class DataParser$25$1 extends TypeToken<ArrayList<CartData>> {
    final DataParser$25 listener;

    DataParser$25$1(DataParser$25 listener) {
        this.listener = listener;
    }
}
