// Stand-in for Fast Android Networking (not served): the request priorities that the app names.
package com.androidnetworking.common;

public enum Priority {
    MEDIUM,
    HIGH
}
