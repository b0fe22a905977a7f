/*
 * Builds fixed lists of course records from literal values and hands them to callers. Every method
 * clears the one shared list, refills it with its own selection and returns that same list object.
 * Callers therefore receive a live reference that the next call on the same instance will empty
 * and overwrite. Records with the same id are written out separately in each method, so changing a
 * course means editing every copy. Each method wraps its work in a catch that logs the exception
 * and returns whatever the list holds at that moment.
 */
package com.zenbeno.sep.Utils

import android.util.Log

import com.zenbeno.aep.tyut.Bean.BaseBean.BaseKeChengDateBean

class ShouyeDataUtil {
    /**
     * Shared output buffer for all four methods. No method makes a copy, so any list a caller got
     * earlier is this same object and changes on every later call. Calls on one instance must not
     * overlap, because each begins by clearing this list.
     */
    var stringList1 = ArrayList<BaseKeChengDateBean>()

    /**
     * Returns the records with ids "1" and "2", in that order, so the list has two entries on
     * success.
     */
    fun getfrees(): ArrayList<BaseKeChengDateBean> {
        try {
            // Clearing first keeps a previous method's records from staying in the result. Without
            // it, calling getAll and then this method would return five entries instead of two.
            stringList1.clear()
            // Each record gets seven positional strings: an id, a title, an .mp4 link, a .png
            // link, two more text fields and a colon-separated time string. The order must match
            // the constructor of BaseKeChengDateBean.
            stringList1.add(
                BaseKeChengDateBean(
                    "1",
                    "马克思主义基本原理概论",
                    "https://media-files.example/videos/201213/%E8%87%AA%E8%80%83%E9%A9%AC%E5%85%8B%E6%80%9D%E4%B8%BB%E4%B9%89%E5%9F%BA%E6%9C%AC%E5%8E%9F%E7%90%86%E6%A6%82%E8%AE%BA%E5%A4%8D%E4%B9%A0%EF%BC%88%E8%A7%86%E9%A2%91%EF%BC%89%E8%AF%BE%E7%A8%8B%20%E8%87%AA%E8%80%8303709%E8%AF%BE%E7%A8%8B%20%E8%87%AA%E8%80%83%E9%A9%AC%E5%85%8B%E6%80%9D.mp4",
                    "https://media-files.example/photos/201213/%E9%A9%AC%E5%85%8B%E6%80%9D%E4%B8%BB%E4%B9%89%E5%9F%BA%E6%9C%AC%E5%8E%9F%E7%90%86%E6%A6%82%E8%AE%BA.png",
                    "孙立", "太原理工大学", "00:40:00"
                )
            )
            stringList1.add(
                BaseKeChengDateBean(
                    "2",
                    "C++",
                    "https://media-files.example/videos/201213/C%E7%A8%8B%E5%BA%8F%E8%AE%BE%E8%AE%A1%2804737%29.mp4",
                    "https://media-files.example/photos/201213/c%2B%2B%E5%A4%87%E4%BB%BD%202.png",
                    "周文", "太原理工大学", "00:45:00"
                )
            )
            // On the normal path this returns the shared list, not a snapshot of it.
            return stringList1
        } catch (e: Exception) {
            // Only an exception raised while building or adding records reaches this point. It is
            // logged under the shared tag and is not rethrown, so the caller cannot tell a failure
            // from success.
            Log.e("免费课程", "getfrees: $e")
        }
        // Reached only after the catch. The list may then be empty or hold only the records added
        // before the failure.
        return stringList1
    }

    /**
     * Returns ids "3", "4" and "5", which do not overlap with getfrees. Calling getfrees and then
     * this method leaves only these three records in the shared list.
     */
    fun getAll(): ArrayList<BaseKeChengDateBean> {
        try {
            // Same reset as in getfrees. Without it, the two records from getfrees would sit in
            // front of these three.
            stringList1.clear()
            stringList1.add(
                BaseKeChengDateBean(
                    "3",
                    "高等数学",
                    "https://media-files.example/videos/201213/5251d9f5b1085eb66a0e7529a76d6ec1.mp4",
                    "https://media-files.example/photos/201213/%E6%95%B0%E5%AD%A6%E5%A4%87%E4%BB%BD%202.png",
                    "钱程", "太原理工大学", "00:03:00"
                )
            )

            stringList1.add(
                BaseKeChengDateBean(
                    "4",
                    "成人高考英语专升本视频",
                    "https://media-files.example/videos/201213/%E6%88%90%E4%BA%BA%E9%AB%98%E8%80%83%E8%8B%B1%E8%AF%AD%E4%B8%93%E5%8D%87%E6%9C%AC%E8%A7%86%E9%A2%91.mp4",
                    "https://media-files.example/photos/201213/%E7%BC%96%E7%BB%84%205%E5%A4%87%E4%BB%BD%202.png",
                    "郑海", "太原理工大学", "00:60:00"
                )
            )

            stringList1.add(
                BaseKeChengDateBean(
                    "5",
                    "混凝土结构设计",
                    "https://media-files.example/videos/201213/%E6%B7%B7%E5%87%9D%E5%9C%9F%E7%BB%93%E6%9E%84%E8%AE%BE%E8%AE%A1%EF%BC%8802440%EF%BC%89.mp4",
                    "https://media-files.example/photos/201213/%E7%89%A9%E7%90%86%E5%B7%A5.png",
                    "冯远", "太原理工大学", "00:10:43"
                )
            )
            // Three entries on success, and the returned object is the same list getfrees returned
            // earlier.
            return stringList1
        } catch (e: Exception) {
            // Logs with the same tag and message text as the other methods. The caller again gets
            // the list as it stood when the exception was thrown.
            Log.e("免费课程", "getfrees: $e")
        }
        return stringList1
    }

    /**
     * Returns all six records in id order "1" to "6". This is the union of getfrees, getAll and
     * the extra record with id "6".
     */
    fun getAllgkk(): ArrayList<BaseKeChengDateBean> {
        try {
            // Required for the same reason as in the other methods. Without it, repeated calls
            // would add the six records again each time.
            stringList1.clear()
            stringList1.add(
                BaseKeChengDateBean(
                    "1",
                    "马克思主义基本原理概论",
                    "https://media-files.example/videos/201213/%E8%87%AA%E8%80%83%E9%A9%AC%E5%85%8B%E6%80%9D%E4%B8%BB%E4%B9%89%E5%9F%BA%E6%9C%AC%E5%8E%9F%E7%90%86%E6%A6%82%E8%AE%BA%E5%A4%8D%E4%B9%A0%EF%BC%88%E8%A7%86%E9%A2%91%EF%BC%89%E8%AF%BE%E7%A8%8B%20%E8%87%AA%E8%80%8303709%E8%AF%BE%E7%A8%8B%20%E8%87%AA%E8%80%83%E9%A9%AC%E5%85%8B%E6%80%9D.mp4",
                    "https://media-files.example/photos/201213/%E9%A9%AC%E5%85%8B%E6%80%9D%E4%B8%BB%E4%B9%89%E5%9F%BA%E6%9C%AC%E5%8E%9F%E7%90%86%E6%A6%82%E8%AE%BA.png",
                    "孙立", "太原理工大学", "00:40:00"
                )
            )
            stringList1.add(
                BaseKeChengDateBean(
                    "2",
                    "C++",
                    "https://media-files.example/videos/201213/C%E7%A8%8B%E5%BA%8F%E8%AE%BE%E8%AE%A1%2804737%29.mp4",
                    "https://media-files.example/photos/201213/c%2B%2B%E5%A4%87%E4%BB%BD%202.png",
                    "周文", "太原理工大学", "00:45:00"
                )
            )
            stringList1.add(
                BaseKeChengDateBean(
                    "3",
                    "高等数学",
                    "https://media-files.example/videos/201213/5251d9f5b1085eb66a0e7529a76d6ec1.mp4",
                    "https://media-files.example/photos/201213/%E6%95%B0%E5%AD%A6%E5%A4%87%E4%BB%BD%202.png",
                    "钱程", "太原理工大学", "00:03:00"
                )
            )

            stringList1.add(
                BaseKeChengDateBean(
                    "4",
                    "成人高考英语专升本视频",
                    "https://media-files.example/videos/201213/%E6%88%90%E4%BA%BA%E9%AB%98%E8%80%83%E8%8B%B1%E8%AF%AD%E4%B8%93%E5%8D%87%E6%9C%AC%E8%A7%86%E9%A2%91.mp4",
                    "https://media-files.example/photos/201213/%E7%BC%96%E7%BB%84%205%E5%A4%87%E4%BB%BD%202.png",
                    "郑海", "太原理工大学", "00:60:00"
                )
            )

            stringList1.add(
                BaseKeChengDateBean(
                    "5",
                    "混凝土结构设计",
                    "https://media-files.example/videos/201213/%E6%B7%B7%E5%87%9D%E5%9C%9F%E7%BB%93%E6%9E%84%E8%AE%BE%E8%AE%A1%EF%BC%8802440%EF%BC%89.mp4",
                    "https://media-files.example/photos/201213/%E7%89%A9%E7%90%86%E5%B7%A5.png",
                    "冯远", "太原理工大学", "00:10:43"
                )
            )
            // Id "6" appears only here and in getAllgkk_id. Neither getfrees nor getAll ever
            // returns it.
            stringList1.add(
                BaseKeChengDateBean(
                    "6",
                    "财务管理学视频",
                    "https://media-files.example/videos/201213/%E8%87%AA%E5%AD%A6%E8%80%83%E8%AF%9500067%E8%B4%A2%E5%8A%A1%E7%AE%A1%E7%90%86%E5%AD%A6%E8%A7%86%E9%A2%91.mp4",
                    "https://media-files.example/photos/201213/%E6%9C%BA%E6%A2%B0%E5%B7%A5%E7%A8%8B%E6%8E%A7%E5%88%B6%E5%9F%BA%E7%A1%80.png",
                    "何东", "太原理工大学", "00:09:50"
                )
            )
            // Six entries on success. A caller that needs to keep them should copy the list before
            // calling any other method of this instance.
            return stringList1
        } catch (e: Exception) {
            // Any exception is logged and swallowed here. Control then falls through to the final
            // return.
            Log.e("免费课程", "getfrees: $e")
        }
        return stringList1
    }

    // Only the course with the given id; an unknown id leaves the list empty.
    fun getAllgkk_id(id: String): ArrayList<BaseKeChengDateBean> {
        // The clear runs before the lookup, so an id outside "1" to "6" returns an empty list
        // rather than the previous result.
        try {
            stringList1.clear()
            // Matching uses string equality. For example, "01" or " 1" match no branch and also
            // produce an empty list.
            when (id) {
                "1" -> {
                    stringList1.add(
                        BaseKeChengDateBean(
                            "1",
                            "马克思主义基本原理概论",
                            "https://media-files.example/videos/201213/%E8%87%AA%E8%80%83%E9%A9%AC%E5%85%8B%E6%80%9D%E4%B8%BB%E4%B9%89%E5%9F%BA%E6%9C%AC%E5%8E%9F%E7%90%86%E6%A6%82%E8%AE%BA%E5%A4%8D%E4%B9%A0%EF%BC%88%E8%A7%86%E9%A2%91%EF%BC%89%E8%AF%BE%E7%A8%8B%20%E8%87%AA%E8%80%8303709%E8%AF%BE%E7%A8%8B%20%E8%87%AA%E8%80%83%E9%A9%AC%E5%85%8B%E6%80%9D.mp4",
                            "https://media-files.example/photos/201213/%E9%A9%AC%E5%85%8B%E6%80%9D%E4%B8%BB%E4%B9%89%E5%9F%BA%E6%9C%AC%E5%8E%9F%E7%90%86%E6%A6%82%E8%AE%BA.png",
                            "孙立", "太原理工大学", "00:40:00"
                        )
                    )
                }
                "2" -> {
                    stringList1.add(
                        BaseKeChengDateBean(
                            "2",
                            "C++",
                            "https://media-files.example/videos/201213/C%E7%A8%8B%E5%BA%8F%E8%AE%BE%E8%AE%A1%2804737%29.mp4",
                            "https://media-files.example/photos/201213/c%2B%2B%E5%A4%87%E4%BB%BD%202.png",
                            "周文", "太原理工大学", "00:45:00"
                        )
                    )
                }
                "3" -> {
                    // This copy of id "3" has a different sixth argument than the id "3" record in
                    // getAll and getAllgkk. The same id can therefore carry different field values
                    // depending on which method built it.
                    stringList1.add(
                        BaseKeChengDateBean(
                            "3",
                            "高等数学",
                            "https://media-files.example/videos/201213/5251d9f5b1085eb66a0e7529a76d6ec1.mp4",
                            "https://media-files.example/photos/201213/%E6%95%B0%E5%AD%A6%E5%A4%87%E4%BB%BD%202.png",
                            "钱程", "中北大学", "00:03:00"
                        )
                    )
                }
                "4" -> {
                    stringList1.add(
                        BaseKeChengDateBean(
                            "4",
                            "成人高考英语专升本视频",
                            "https://media-files.example/videos/201213/%E6%88%90%E4%BA%BA%E9%AB%98%E8%80%83%E8%8B%B1%E8%AF%AD%E4%B8%93%E5%8D%87%E6%9C%AC%E8%A7%86%E9%A2%91.mp4",
                            "https://media-files.example/photos/201213/%E7%BC%96%E7%BB%84%205%E5%A4%87%E4%BB%BD%202.png",
                            "郑海", "太原理工大学", "00:60:00"
                        )
                    )
                }
                "5" -> {
                    // Like id "3", this copy of id "5" differs in its sixth argument from the
                    // versions in getAll and getAllgkk.
                    stringList1.add(
                        BaseKeChengDateBean(
                            "5",
                            "混凝土结构设计",
                            "https://media-files.example/videos/201213/%E6%B7%B7%E5%87%9D%E5%9C%9F%E7%BB%93%E6%9E%84%E8%AE%BE%E8%AE%A1%EF%BC%8802440%EF%BC%89.mp4",
                            "https://media-files.example/photos/201213/%E7%89%A9%E7%90%86%E5%B7%A5.png",
                            "冯远", "中北大学", "00:10:43"
                        )
                    )
                }
                "6" -> {
                    stringList1.add(
                        BaseKeChengDateBean(
                            "6",
                            "财务管理学视频",
                            "https://media-files.example/videos/201213/%E8%87%AA%E5%AD%A6%E8%80%83%E8%AF%9500067%E8%B4%A2%E5%8A%A1%E7%AE%A1%E7%90%86%E5%AD%A6%E8%A7%86%E9%A2%91.mp4",
                            "https://media-files.example/photos/201213/%E6%9C%BA%E6%A2%B0%E5%B7%A5%E7%A8%8B%E6%8E%A7%E5%88%B6%E5%9F%BA%E7%A1%80.png",
                            "何东", "太原理工大学", "00:09:50"
                        )
                    )
                }
            }
            // At most one entry, because each id matches a single branch that adds one record.
            return stringList1

        } catch (e: Exception) {
            // Logs and swallows the exception. The list may be empty, since the only add happens
            // inside the matched branch.
            Log.e("免费课程", "getfrees: $e")
        }
        // Reached only after an exception. It returns the shared list in whatever state the failed
        // call left it.
        return stringList1
    }
}
