/*
 * Declares an empty public class FMTextureInfo with no fields or methods.
 */
package com.kwai.FaceMagic.nativePort;

public class FMTextureInfo
{
}
