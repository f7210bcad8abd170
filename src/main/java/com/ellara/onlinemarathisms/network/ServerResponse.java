package com.ellara.onlinemarathisms.network;

public class ServerResponse {

    /*
     * int statusCode will hold our status code weather it is a success or
	 * failure
	 */
    private int statusCode;
    /*
     * this will hold complete response string in case of successful request
	 * returned from server
	 */
    private String body;

    /**
     * @return {@link #statusCode}
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * @param statusCode {@link #statusCode}
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

}
