/*
 * Factory contract that builds a Result from barcode text, a Format and an EnumMap of extra data.
 */
package app.factory;

import java.util.EnumMap;

import result.Result;

public interface ResultFactory {
    Result create(String barcodeText, Format format, EnumMap map);
}
