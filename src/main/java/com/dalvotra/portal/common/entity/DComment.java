package com.dalvotra.portal.common.entity;

import java.util.List;

/**
 * The whole reply of the content comment list: data.commentList holds the comments,
 * newest first. A comment's list holds the replies to it; lastUpdateTime is epoch milliseconds.
 * Parsed by Gson from the server's JSON; the field names are the JSON keys.
 */
public class DComment {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CommentListBean> commentList;

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public static class CommentListBean {

            private String content;
            private String createUserName;
            private String portraitFilePath;
            private long lastUpdateTime;
            private List<ListBean> list;

            public String getContent() {
                return content;
            }

            public String getCreateUserName() {
                return createUserName;
            }

            public String getPortraitFilePath() {
                return portraitFilePath;
            }

            public long getLastUpdateTime() {
                return lastUpdateTime;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                private String content;

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
