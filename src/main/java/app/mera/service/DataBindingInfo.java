/*
 * Declares an empty public class with no fields or methods.
 */
package app.mera.service;

public class DataBindingInfo {
}
