/*
 * Callbacks for a server request: the returned data string, or an error code.
 */
package com.teldalio.bubblewitch;

public interface SMServerControllerInterface {
    public void DataRecived(String sData);
    public void DataError(int iErrorCode);
}
