/*
 * Parses a raw response string into a success flag, a message and data text, which reach callers
 * through HttpCallBack. The string "false" marks a failed request and yields a fixed connection
 * message with data "false". Any other input must be a JSON object; input that is not an object
 * leaves every field at its default except rawData.
 */
package id.codigo.netconnect.model.object;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import id.codigo.netconnect.config.ConfigParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjDataRequest {
    public Boolean status = false;
    public String data = "";
    public String mesagge = "";
    public String rawData = "";

    public ObjDataRequest() {
    }

    /**
     * A null dataRAW throws NullPointerException at the equals call.
     */
    public ObjDataRequest(String dataRAW) {
        if (!dataRAW.equals("false")) {
            try {
                setRawData(dataRAW);
                Log.d("Ayam","ObjDataRequest: "+dataRAW);
                // validates the payload; throws JSONException when it is not a JSON object
                new JSONObject(dataRAW);
                JsonObject jo = new Gson().fromJson(dataRAW, JsonObject.class);
                // Status is true only when the status field, lowercased, equals CON_SUCCESS; a
                // missing or JSON-null status leaves it false.
                if (jo.has(ConfigParams.CON_STATUS) && !jo.get(ConfigParams.CON_STATUS).isJsonNull())
                    status = jo.get(ConfigParams.CON_STATUS).getAsString().toLowerCase().equals(ConfigParams.CON_SUCCESS);
                if (jo.has(ConfigParams.CON_MESSAGE))
                    if (!jo.get(ConfigParams.CON_MESSAGE).isJsonNull())
                        mesagge = jo.get(ConfigParams.CON_MESSAGE).getAsString();

                // data holds the field's JSON text: an object stays serialized, and a string value
                // keeps its quotes, so x arrives as "x" with the quote marks. A missing field
                // gives "false", the same marker the failure branch uses.
                if (jo.has(ConfigParams.CON_DATA))
                    data = jo.get(ConfigParams.CON_DATA).toString();
                else
                    data = "false";
            } catch (JSONException e) {
                // status stays false and data and mesagge stay empty, but rawData already holds
                // the input.
                e.printStackTrace();
            }
        } else {
            this.status = false;
            this.mesagge = "Please check your connection";
            this.data = "false";
        }
    }

    public String getMesagge() {
        return mesagge;
    }

    public void setMesagge(String mesagge) {
        this.mesagge = mesagge;
    }

    public String getData() {
        return data;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
