// Stand-in for Huawei sign-in (HMS account kit): the signed-in account handed to the pay SDK's Huawei login.
package com.huawei.hms.support.account.result;

/**
 * This stub is empty, unlike HMS, whose AuthAccount carries the signed-in user's data, such as the
 * display name and ID token.
 */
public class AuthAccount {
}
