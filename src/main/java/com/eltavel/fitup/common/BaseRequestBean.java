package com.eltavel.fitup.common;

/**
 * Base of the request bodies sent to the server as JSON.
 */
public class BaseRequestBean {
}
