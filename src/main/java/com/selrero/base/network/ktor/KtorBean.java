/*
 * Serializable holder for the id and name decoded from the XYRequestKtor reply.
 */
package com.selrero.base.network.ktor;

import java.io.Serializable;

public class KtorBean implements Serializable {

    public String id = "";
    public String name = "";
}
