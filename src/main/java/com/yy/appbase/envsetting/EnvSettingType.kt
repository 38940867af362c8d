/*
 * The two server environments that EnvSettings can hold.
 */
package com.yy.appbase.envsetting

enum class EnvSettingType {
    Product, Test
}
