package com.ixvafen.aiguanzhu.parser;

import com.google.gson.reflect.TypeToken;
import com.ixvafen.aiguanzhu.eneity.ReserationUser;

import java.util.ArrayList;

/**
 * Subclass so Gson sees the full ArrayList<ReserationUser> type despite erasure.
 */
class DataParser$23$1 extends TypeToken<ArrayList<ReserationUser>> {
    final DataParser$23 listener;

    DataParser$23$1(DataParser$23 listener) {
        this.listener = listener;
    }
}
