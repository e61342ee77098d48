package com.pritetia.tv9news.repository;

/**
 * The converter class that DBCacheAbstract names for Room. Every column of the cached entities,
 * the language ids included, is a plain SQLite type, so it has nothing to convert.
 */
public class LanguageTypeConverter {
}
