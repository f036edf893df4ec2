/*
 * Captures HashMap<String, String> so fastjson parses the remark JSON into that map type.
 */
package com.quaveren.quaveren.cache;

import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;

final class RemarkTypeReference extends TypeReference<HashMap<String, String>> {
}
