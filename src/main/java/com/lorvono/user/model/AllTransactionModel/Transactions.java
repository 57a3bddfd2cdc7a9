/*
 * Declares an empty class with no fields or methods.
 */
package com.lorvono.user.model.AllTransactionModel;

public class Transactions {
}
