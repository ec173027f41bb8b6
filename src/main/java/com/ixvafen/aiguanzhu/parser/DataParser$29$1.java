package com.ixvafen.aiguanzhu.parser;

import com.google.gson.reflect.TypeToken;
import com.ixvafen.aiguanzhu.eneity.Order;

import java.util.ArrayList;

/**
 * Keeps ArrayList<Order> recoverable at runtime so Gson builds Order elements.
 */
class DataParser$29$1 extends TypeToken<ArrayList<Order>> {
    final DataParser$29 listener;

    DataParser$29$1(DataParser$29 listener) {
        this.listener = listener;
    }
}
