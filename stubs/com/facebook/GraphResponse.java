// Stand-in for the Facebook SDK (a sign-in and sharing service that is not rebuilt here): the response that comes with a Graph request's answer.
package com.facebook;

public class GraphResponse {
}
