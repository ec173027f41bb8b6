package com.ixvafen.aiguanzhu.parser;

import com.google.gson.reflect.TypeToken;
import com.ixvafen.aiguanzhu.eneity.CartCheck;

/**
 * Gives Gson the CartCheck type through this subclass's generic superclass.
 */
class DataParser$27$1 extends TypeToken<CartCheck> {
    final DataParser$27 listener;

    DataParser$27$1(DataParser$27 listener) {
        this.listener = listener;
    }
}
