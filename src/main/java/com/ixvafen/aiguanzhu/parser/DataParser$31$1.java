package com.ixvafen.aiguanzhu.parser;

import com.google.gson.reflect.TypeToken;
import com.ixvafen.aiguanzhu.eneity.OrderDetail;

/**
 * Lets Gson read the OrderDetail type from this subclass's superclass.
 */
class DataParser$31$1 extends TypeToken<OrderDetail> {
    final DataParser$31 listener;

    DataParser$31$1(DataParser$31 listener) {
        this.listener = listener;
    }
}
