package com.lanmerix.skywire.core

/** App language choice; [tag] is the BCP 47 tag, empty for the system language. */
enum class AppLanguage(val tag: String) {
    SYSTEM(""), EN("en"), ZH_CN("zh-CN"), ES("es"), FR("fr")
}
