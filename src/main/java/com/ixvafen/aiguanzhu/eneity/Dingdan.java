package com.ixvafen.aiguanzhu.eneity;

/**
 * Parsed from a reply by Gson; the callers in this code read none of its fields.
 */
public class Dingdan {
}
