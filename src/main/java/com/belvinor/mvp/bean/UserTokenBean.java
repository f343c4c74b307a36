package com.belvinor.mvp.bean;

/**
 * Server answer to UserApiService.refreshToken; no field of it is read.
 */
public class UserTokenBean {
}
