/*
 * Write-only body for registering a customer. The group, status and approval values go as strings,
 * the two ids as ints, and the addresses as a list of Address. It has no getters, so it is only of
 * use once serialized, with each field name used as written.
 */
package com.eltedex.manali.Login.dto;

import java.util.ArrayList;

/**
 * The body that registers a customer in OpenCart.
 */
public class AddCustomerOpencart {
	private String customer_group_id;
	private String status;
	private String approved;
	private String telephone;
	private String firstname;
	private int excl_customer_id;
	private int store_id;
	private ArrayList<Address> address;

	public void setCustomer_group_id(String customer_group_id) {
		this.customer_group_id = customer_group_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setApproved(String approved) {
		this.approved = approved;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public void setExcl_customer_id(int excl_customer_id) {
		this.excl_customer_id = excl_customer_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public void setAddress(ArrayList<Address> address) {
		this.address = address;
	}
}
