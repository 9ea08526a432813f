package com.melnodex.module.payment;

/**
 * 支付信息状态
 * 
 */
enum PaymentStatus {
	// 支付成功(未评价)
	pay_success,
	// 支付成功(已评价)
	pay_success_evaluate,
	// 支付取消
	pay_cancel,
	// 等待支付
	pay_waiting;
}
