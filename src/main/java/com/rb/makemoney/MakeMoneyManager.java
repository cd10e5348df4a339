/*
 * Declares an empty public class with no fields or methods.
 */
package com.rb.makemoney;

public class MakeMoneyManager {
}
