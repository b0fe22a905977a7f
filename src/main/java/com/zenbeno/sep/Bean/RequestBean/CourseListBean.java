/*
 * Builds a paging request body from a page number, a model filter, an order, a page size and a
 * sort. ModelData offers one constructor per filter combination, and each sets only the fields
 * that its query needs.
 */
package com.zenbeno.sep.Bean.RequestBean;

import java.util.List;

public class CourseListBean {
    private int current;
    private ModelData model;
    private String order;
    private int size;
    private String sort;

    public CourseListBean(int current, ModelData model, String order, int size, String sort) {
        this.current = current;
        this.model = model;
        this.order = order;
        this.size = size;
        this.sort = sort;
    }

    // Gson leaves out the fields a constructor does not set.
    public static class ModelData {
        private List<String> courseIds;
        private List<String> professionIds;
        private String type;
        private String userId;
        private String paperType;
        private String schoolName;
        private String tag;
        private String courseName;

        public ModelData() {
        }

        public ModelData(String type) {
            this.type = type;
        }

        public ModelData(String schoolName, String type, String tag) {
            this.schoolName = schoolName;
            this.type = type;
            this.tag = tag;
        }

        /**
         * Takes tag first but passes the values on as (schoolName, type, tag). For example,
         * ModelData("hot", "A", "1", "Math") sets tag "hot", schoolName "A", type "1" and
         * courseName "Math", so its argument order differs from the three-String constructor.
         */
        public ModelData(String tag, String schoolName, String type, String courseName) {
            this(schoolName, type, tag);
            this.courseName = courseName;
        }

        /**
         * Has as many parameters as the (List, String, String) constructor. A literal null as the
         * second argument matches both, so it needs a cast to pick one.
         */
        public ModelData(List<String> courseIds, List<String> professionIds, String type) {
            this.courseIds = courseIds;
            this.professionIds = professionIds;
            this.type = type;
        }

        public ModelData(List<String> courseIds, String paperType) {
            this.courseIds = courseIds;
            this.paperType = paperType;
        }

        public ModelData(List<String> courseIds, String type, String userId) {
            this.courseIds = courseIds;
            this.type = type;
            this.userId = userId;
        }

        public ModelData(List<String> courseIds, String type, String userId, String paperType) {
            this(courseIds, type, userId);
            this.paperType = paperType;
        }
    }
}
