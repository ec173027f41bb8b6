package com.ixvafen.aiguanzhu.parser;

import com.google.gson.reflect.TypeToken;
import com.ixvafen.aiguanzhu.eneity.ReserationDetail;

/**
 * Gives Gson the ReserationDetail type through this subclass's generic superclass.
 */
class DataParser$13$1 extends TypeToken<ReserationDetail> {
    final DataParser$13 listener;

    DataParser$13$1(DataParser$13 listener) {
        this.listener = listener;
    }
}
