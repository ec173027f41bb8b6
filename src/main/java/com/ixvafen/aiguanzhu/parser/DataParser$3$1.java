package com.ixvafen.aiguanzhu.parser;

import com.google.gson.reflect.TypeToken;
import com.ixvafen.aiguanzhu.eneity.AttentionUser;

import java.util.ArrayList;

/**
 * Subclass whose generic superclass tells Gson to build ArrayList<AttentionUser>.
 */
class DataParser$3$1 extends TypeToken<ArrayList<AttentionUser>> {
    final DataParser$3 listener;

    DataParser$3$1(DataParser$3 listener) {
        this.listener = listener;
    }
}
