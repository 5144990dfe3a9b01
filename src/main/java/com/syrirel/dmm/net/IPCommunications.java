package com.syrirel.dmm.net;

/**
 * Interface governing IP connections (no socket objects) that are permissable
 * for use in the framework.
 * 
 * 
 */
public interface IPCommunications {

    /**
     * Returns whether the connection succeeded; disconnect reports no result.
     */
    boolean connect(String ip_add, int timeOut, String uid, String pwd,
            String prmt, String user_prmt, String pass_prmt, int port);

    void disconnect();
}
