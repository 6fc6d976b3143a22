/*
 * Plain holder pairing a Book with its HistoryCollectBean record; both references stay null until
 * their setters are called.
 */
package model;

public class BookHistoryCollectBean {
		private Book bookIdInfo;
		private HistoryCollectBean readInfo;
		
		public HistoryCollectBean getReadInfo() {
			return readInfo;
		}
		public void setReadInfo(HistoryCollectBean readInfo) {
			this.readInfo = readInfo;
		}
		public Book getBookIdInfo() {
			return bookIdInfo;
		}
		public void setBookIdInfo(Book bookIdInfo) {
			this.bookIdInfo = bookIdInfo;
		}
		
}
