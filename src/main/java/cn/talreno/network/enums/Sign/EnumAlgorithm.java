/*
 * Enum with one constant, hmacSha256, and no fields or methods.
 */
package cn.talreno.network.enums.Sign;

public enum EnumAlgorithm {
    hmacSha256
}
