package com.ixvafen.aiguanzhu.parser;

import com.google.gson.reflect.TypeToken;
import com.ixvafen.aiguanzhu.eneity.CartDetail;

/**
 * Gives Gson the CartDetail type via this subclass's generic superclass.
 */
class DataParser$7$1 extends TypeToken<CartDetail> {
    final DataParser$7 listener;

    DataParser$7$1(DataParser$7 listener) {
        this.listener = listener;
    }
}
