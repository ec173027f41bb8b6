package com.ixvafen.aiguanzhu.parser;

import com.google.gson.reflect.TypeToken;
import com.ixvafen.aiguanzhu.eneity.AttentionUserDetail;

/**
 * Lets Gson build an AttentionUserDetail from the type this subclass captures.
 */
class DataParser$9$1 extends TypeToken<AttentionUserDetail> {
    final DataParser$9 listener;

    DataParser$9$1(DataParser$9 listener) {
        this.listener = listener;
    }
}
