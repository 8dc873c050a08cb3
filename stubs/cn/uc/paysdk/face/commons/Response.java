/*
 * Stand-in for the pay SDK's response: a type (101 for a paid order), a status and the order data.
 */
package cn.uc.paysdk.face.commons;

public class Response {

    private final int type;
    private final int status;
    private final String data;
    private String message;

    public Response(int type, int status, String data) {
        this.type = type;
        this.status = status;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    /** The app's answer to the SDK, such as "00" for a handled order. */
    public void setMessage(String message) {
        this.message = message;
    }
}
