/*
 * Declares a class with no fields or methods.
 */
package com.galridor.presenter;

public class DatMocPresenter {
}
