// Stands in for the Facebook SDK's GraphResponse: the answer's fields come in the callback's JSONObject.
package com.facebook;

public class GraphResponse {
}
