/*
 * An empty Serializable type that carries no fields or behavior.
 */
package com.alvalix.ppob.clients.model;

import java.io.Serializable;

public class ClientDroidVerify implements Serializable {
}
