// Stand-in for the host's JSON mapper.
package com.intellij.jupyter.core

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

val jackson: ObjectMapper = jacksonObjectMapper()
