/*
 * Holds three response wrappers together so they can be passed around as one object: the client
 * data, the list of product operators and the list of product types. The constructor stores each
 * argument as given and the getters return them unchanged.
 */
package com.alvalix.ppob.main.model;

import com.alvalix.ppob.clients.model.ClientDroid;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.core.product.model.DataProductOperator;
import com.alvalix.ppob.core.product.model.DataProductType;

import java.util.List;

public class MainDataCombined {

    /**
     * These fields are public, so callers can read or replace them directly as well as through the
     * getters.
     */
    public ResponseMessageData<ClientDroid> dataClient;
    public ResponseMessageData<List<DataProductOperator>> listOperators;
    public ResponseMessageData<List<DataProductType>> listProductType;

    public MainDataCombined(ResponseMessageData<ClientDroid> dataClient, ResponseMessageData<List<DataProductOperator>> listOperators, ResponseMessageData<List<DataProductType>> listProductType) {
        this.dataClient = dataClient;
        this.listOperators = listOperators;
        this.listProductType = listProductType;
    }

    public ResponseMessageData<ClientDroid> getDataClient() {
        return dataClient;
    }

    public ResponseMessageData<List<DataProductOperator>> getListOperators() {
        return listOperators;
    }

    public ResponseMessageData<List<DataProductType>> getListProductType() {
        return listProductType;
    }
}
