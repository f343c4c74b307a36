/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.belvinor.mvp.bean;

public class UserPhoneInfo {
}
