/*
 * Enum with one constant, package1, and no fields or methods.
 */
package cn.talreno.network.enums.Sign;

public enum EnumSignModel {
    package1
}
