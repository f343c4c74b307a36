/*
 * Names three page states: create, close and verify.
 */
package com.belvinor.mvp.view.activity

enum class PageType{
    CREATE,CLOSE,VERIFY
}
