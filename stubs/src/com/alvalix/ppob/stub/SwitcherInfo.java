/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * SwitcherInfo: one entry of data.json "switchers": a supplier server the prices go through; the app groups a
 * product's prices by switcher_alias.
 */
package com.alvalix.ppob.stub;

public final class SwitcherInfo {

    public String switcherCode;
    public String switcherAlias;
}
