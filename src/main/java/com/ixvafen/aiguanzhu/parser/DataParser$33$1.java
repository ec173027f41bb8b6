package com.ixvafen.aiguanzhu.parser;

import com.google.gson.reflect.TypeToken;
import com.ixvafen.aiguanzhu.eneity.Dingdan;

/**
 * Subclass that carries the Dingdan type for Gson to deserialize into.
 */
class DataParser$33$1 extends TypeToken<Dingdan> {
    final DataParser$33 listener;

    DataParser$33$1(DataParser$33 listener) {
        this.listener = listener;
    }
}
