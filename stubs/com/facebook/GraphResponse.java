// Stand-in for the Facebook SDK's GraphResponse: the reply of a Graph API call. Facebook's Graph
// API can't be had here; GraphRequest answers "me" from the signed-in account.
package com.facebook;

public final class GraphResponse {

    GraphResponse() {
    }
}
