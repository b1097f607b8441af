package com.star.union.network.entity.request;

import org.json.JSONObject;

/**
 * 数据上报：event_name 事件名，source 来源，data 事件内容
 */
public class DataReport extends DeviceRequest {
    public String event_name;
    public String source;
    public String data;

    /**
     * data is sent as a JSON string, not a nested object. A null data throws NullPointerException.
     */
    public static DataReport create(JSONObject data, String event_name, String source) {
        DataReport request = fill(new DataReport());
        request.data = data.toString();
        request.event_name = event_name;
        request.source = source;
        return request;
    }
}
