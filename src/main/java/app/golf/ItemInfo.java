/*
 * Plain holder for a name, address and phone entry with optional header and footer text and a
 * count; header and footer start as empty strings and count starts at 0, while name, address and
 * phone stay null until set.
 */
package app.golf;

public class ItemInfo
{
	String name;
	String address;
	String phone;
	
	String header="";
	String footer="";
	
	int count=0;
	public String getHeader() {
		return header;
	}
	
	public String getFooter() {
		return footer;
	}
	
	public String getName() {
		return name;
	}
	
	public String getAddress() {
		return address;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public int getCount() {
		return count;
	}
	public void setHeader(String header) {
		this.header = header;
	}
	public void setFooter(String footer) {
		this.footer = footer;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
