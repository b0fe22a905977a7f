/*
 * Holds three mutable strings: an id, a name and a question tag.
 */
package com.zenbeno.aep.tyut.Bean.BaseBean

class BaseExamListDateBean (var id: String, var name: String, var questiontag: String) {
}
